/* Stand-in for GPUImage's GPUImageLightenBlendFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in, a two-input blend that renders nothing (no OpenGL here). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
