/* Stand-in for GPUImage's GPUImageColorMatrixFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps its intensity and 4x4 matrix (default identity); renders nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter() {
        this(1.0f, new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }
}
