/* Stand-in for GPUImage's GPUImageGaussianBlurFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in, a filter group that keeps its blur radius in pixels (default 2.0); renders nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilterGroup {

    private float blurRadiusInPixels;
    private final boolean scaled;

    public GPUImageGaussianBlurFilter() {
        this(2.0f, false);
    }

    public GPUImageGaussianBlurFilter(float blurRadiusInPixels, boolean scaled) {
        this.blurRadiusInPixels = blurRadiusInPixels;
        this.scaled = scaled;
    }

    public void setBlurRadiusInPixels(float blurRadiusInPixels) {
        this.blurRadiusInPixels = blurRadiusInPixels;
    }
}
