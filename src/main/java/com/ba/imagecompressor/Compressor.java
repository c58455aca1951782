/*
 * Compresses one or more images described by a JSON options object and reports the outcome through
 * a listener. onCompress starts a CompressTask, whose background step reads "path", "paths",
 * "outputPath" and "ignoreBy" into the Compressor's fields and hands the files to a Luban builder.
 * It then packs each result's absolute path and size into a ResultData, copying the first result
 * to the top-level output fields, and passes it to the listener in onPostExecute.
 */
package com.ba.imagecompressor;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ba.luban.CompressionPredicate;
import com.ba.luban.Luban;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class Compressor {

    /**
     * Defaults apply when options omit a key; doInBackground overwrites these fields, so a reused
     * Compressor keeps values from an earlier run for any key the new options lack.
     */
    String path = "";
    String outputPath = "";
    int ignoreBy = 100;

    Context context ;
    JSONObject options ;
    CompressListener listener;

    public Compressor(Context context, JSONObject options, CompressListener listener) {
        this.context = context ;
        this.options = options ;
        this.listener = listener ;
    }

    public void onCompress() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        CompressTask task = new CompressTask();
        task.execute();
    }

    /**
     * 获取文件大小，文件不存在时创建空文件并返回 0
     */
    public long getFileSize(File file) throws Exception
    {
        long size = 0;
        if (file.exists())
        {
            FileInputStream fis = new FileInputStream(file);
            // available() on a freshly opened file stream gives the bytes left to read, used here
            // as the file's length.
            size = fis.available();
            fis.close();
        }
        else
        {
            // A missing file is created empty, so it exists afterwards and its reported size is 0.
            file.createNewFile();

        }
        return size;
    }
    public static String getDefaultImgPath(Context context) {
        return getDefaultImgPath(context, "img");
    }

    public static String getDefaultImgPath(Context context, String imgName) {
        String outputPath = context.getExternalFilesDir("compress").getAbsolutePath();
        File file = new File(outputPath);
        // Only the compress directory is created; the appended imgName folder is not made here.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The default is the folder img inside the app's external compress directory, which is
        // created first if absent.
        outputPath += "/" + imgName;
        return outputPath;
    }


    /**
     * 压缩回调
     */
    public interface CompressListener {
        /**
         * 压缩结束
         */
        void onResult(ResultData data);
    }

    class CompressTask extends AsyncTask<Integer, Integer, ResultData> {

        @Override
        protected ResultData doInBackground(Integer... integers) {
            // Starts as success; each failure branch replaces it with a new ResultData carrying
            // false and a message.
            ResultData resultData = new ResultData(true ,"success");
            try {
                if(options == null) {
                    resultData = new ResultData(false ,"参数错误！");
                    return resultData;
                }
                if(options.containsKey("path")) {
                    path = options.getString("path") ;
                    if(path.contains("file:///")) {
                        path  = path.replace("file://", "") ;
                    }
                }else if(!options.containsKey("paths")) {
                    resultData = new ResultData(false ,"图片路径不能为空！");
                }
                if(options.containsKey("outputPath")) {
                    outputPath = options.getString("outputPath") ;

                }
                //处理本地图片存储地址
                if(TextUtils.isEmpty(outputPath)) {
                    // A missing outputPath, or one given as "", falls back to the default img
                    // folder.
                    outputPath = getDefaultImgPath(context) ;
                }

                if(options.containsKey("ignoreBy")) {
                    ignoreBy = options.getIntValue("ignoreBy") ;
                }
                //支持数组压缩
                List<File> fileList = new ArrayList<File>() ;
                if(options.containsKey("paths")) {
                    //convert to array

                    try {
                        // The "paths" value is read as a string and reparsed as a JSON array of
                        // strings; a failure is only printed, leaving fileList with whatever was
                        // added before it.
                        JSONArray array = JSONArray.parseArray(options.getString("paths")) ;
                        String[] temp = array.toArray(new String[array.size()]) ;
                        for(String file : temp) {
                            if(file.contains("file:///")) {
                                file  = file.replace("file://", "") ;
                            }
                            fileList.add(new File(file)) ;
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }else {
                    fileList.add(new File(path)) ;
                }

                //开始压缩图片
                Luban.Builder builder = Luban.with(context);
                // fileList is empty only when "paths" yielded no files; then the single path,
                // possibly "", is loaded instead.
                if(fileList.size() > 0) {
                    builder.load(fileList);
                }else {
                    builder.load(path) ;
                }

                List<File> results = builder
                        .setTargetDir(outputPath)
                        .ignoreBy(ignoreBy)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are excluded from compression; the check
                                // ignores case, so "A.GIF" is excluded too.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .get() ;
                //返回一个图片数组
                List<TempFile> imgs = new ArrayList<TempFile>() ;

                for(File temp : results) {
                    TempFile tempFile = new TempFile() ;
                    tempFile.setPath(temp.getAbsolutePath());
                    tempFile.setSize(getFileSize(temp));
                    imgs.add(tempFile) ;
                }
                resultData.setTempFiles(imgs);
                // With no results, get(0) throws and the outer catch turns the whole run into a
                // "compress error" result.
                resultData.setOutputPath(results.get(0).getAbsolutePath());
                resultData.setOutputSize(getFileSize(results.get(0)));

            }catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from getFileSize, replaces the result, discarding
                // tempFiles already collected.
                resultData = new ResultData(false ,"compress error");
            }

            return resultData;
        }
        @Override
        protected void onPostExecute(ResultData result) {
            // onPostExecute runs on the main thread, so the listener is called there; with a null
            // listener the result is dropped.
            super.onPostExecute(result);
            if(listener != null) {
                listener.onResult(result);
            }
        }
    }

}
