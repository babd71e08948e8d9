package net.seldeno.reader.bean;

/**
 * 提交数据返回结果
 */
public class PostDataResult {

    private String message;
    private int count;//服务器收到的数值个数

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }
}
