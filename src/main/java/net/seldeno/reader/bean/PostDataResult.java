/*
 * Upload reply; DataAnalysisActivity shows its message as a toast.
 */
package net.seldeno.reader.bean;

/**
 * 提交数据返回结果
 */
public class PostDataResult {

    private String message;

    public String getMessage() {
        return message;
    }
}
