/* Stand-in for GPUImage's GPUImageAlphaBlendFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps its mix (default 0.5); renders nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAlphaBlendFilter extends GPUImageTwoInputFilter {

    private float mix = 0.5f;

    public void setMix(float mix) {
        this.mix = mix;
    }
}
