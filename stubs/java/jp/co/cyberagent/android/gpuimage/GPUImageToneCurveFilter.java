/* Stand-in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps the bytes of the curve (.acv) file it is given; renders nothing. */
package jp.co.cyberagent.android.gpuimage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private byte[] curveFile;

    public void setFromCurveFileInputStream(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            input.close();
            curveFile = out.toByteArray();
        } catch (IOException e) {
            curveFile = null;
        }
    }
}
