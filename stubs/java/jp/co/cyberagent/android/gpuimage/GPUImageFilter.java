/* Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage): a plain stand-in, the base of the filters; it renders nothing (no OpenGL here). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
