/*
 * Read-only holder of an upload reply, with a success flag and a result carrying a file path; the
 * fields are set only by code that writes them directly.
 */
package com.lin.xhlsimplescreen.AD;

/**
 * 上传接口的返回
 */
public class UploadRes {

    private boolean success;
    private Result result;

    public boolean isSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }
}
