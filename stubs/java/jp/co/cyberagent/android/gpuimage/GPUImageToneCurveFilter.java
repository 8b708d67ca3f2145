// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class. It keeps the raw curve file it is given.
package jp.co.cyberagent.android.gpuimage;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    protected byte[] mCurveFile;

    /**
     * Only keeps the bytes; the library's filter parses them into tone curves.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            mCurveFile = input.readAllBytes();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
