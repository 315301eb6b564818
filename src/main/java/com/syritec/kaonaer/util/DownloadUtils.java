/*
 * Downloads a URL with an HTTP GET into a file, either appending or overwriting, and returns the
 * byte count. An optional listener gets percentage progress and a completion call. Connect and
 * read timeouts are 10 seconds each. A non-200 status leaves the size at -1, and after the finally
 * block closes the streams, that makes the method throw, so downloaded() is reached only on
 * success.
 */
package com.syritec.kaonaer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载文件
 */

public class DownloadUtils
{
    private static final int DATA_BUFFER = 4096;
    /**
     * Both timeouts are in milliseconds: this one for opening the connection, DATA_TIMEOUT for
     * waiting between reads of socket data.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int DATA_TIMEOUT = 10000;

    /**
     * Streams urlStr into dest, which is appended to when append is true and overwritten
     * otherwise, and returns the number of bytes written.
     */
    public static long download(String urlStr, File dest, boolean append, DownloadListener downloadListener)
            throws Exception
    {
        long totalSize = -1;
        int downloadCount = 0;
        HttpGet request = null;
        request = new HttpGet(urlStr);

        // Create request params and set timeout
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DATA_TIMEOUT);

        // Create http client
        HttpClient httpClient = new DefaultHttpClient(params);

        InputStream is = null;
        FileOutputStream os = null;

        try
        {
            HttpResponse response = httpClient.execute(request);

            // Any other status skips the body, so totalSize stays -1 and the check after the
            // finally block throws.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                is = response.getEntity().getContent();
                long remoteSize = response.getEntity().getContentLength();
                os = new FileOutputStream(dest, append);
                byte[] buffer = new byte[DATA_BUFFER];
                int readSize = 0;
                while ((readSize = is.read(buffer)) > 0)
                {
                    os.write(buffer, 0, readSize);
                    // -1 only marks that nothing has been read yet
                    if (totalSize < 0)
                    {
                        totalSize = 0;
                    }
                    totalSize += readSize;
                    // Throttles progress calls. The first chunk always reports, and after that a
                    // report needs the percentage to exceed downloadCount by more than 2.
                    // downloadCount rises by only 2 per report. With downloadCount 10, 12% is
                    // skipped and 13% reports, since 13-10=3.
                    if (downloadCount == 0 || totalSize * 100 / remoteSize - downloadCount > 2)
                    {
                        downloadCount += 2;
                        if (downloadListener != null)
                        {
                            // Integer division truncates: 4096 bytes read of 100000 gives
                            // 409600/100000 = 4.
                            int downloadProgress = (int) (totalSize * 100 / remoteSize);
                            downloadListener.downloading(downloadProgress);
                        }
                    }
                }

                // empty response body
                if (totalSize < 0)
                {
                    totalSize = 0;
                }
            }
        }
        finally
        {
            // Closes both streams even when execute, read or write throws, and closes the output
            // first.
            if (os != null)
            {
                os.close();
            }
            if (is != null)
            {
                is.close();
            }
        }

        // Reached with -1 only when the status was not 200. A 200 with an empty body returns 0
        // instead.
        if (totalSize < 0)
        {
            throw new Exception("Download file fail: " + urlStr);
        }

        if (downloadListener != null)
        {
            downloadListener.downloaded();
        }

        return totalSize;
    }

    /**
     * 监听下载进度
     */

    public interface DownloadListener
    {

        void downloading(int progress);

        void downloaded();
    }
}
