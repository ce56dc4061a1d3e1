/* Stand-in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps its contrast (default 1.2); renders nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
