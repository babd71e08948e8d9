/*
 * Reads an input stream to its end in 1024-byte chunks. It returns the bytes decoded as a String
 * with the platform's default charset, or null if reading fails.
 */
package net.seldeno.reader.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Stream2String {

    public static String stream2String(InputStream inputStream) {
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        byte b[]=new byte[1024];
        int len;
        try {
            while((len=inputStream.read(b))!=-1){
                bos.write(b,0,len);
            }
            return bos.toString();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // The stream is closed whether reading succeeded or not, so callers must not read from
            // it afterwards.
            try {
                inputStream.close();
                bos.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
