/* Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps its saturation (default 1.0); renders nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation = 1.0f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
