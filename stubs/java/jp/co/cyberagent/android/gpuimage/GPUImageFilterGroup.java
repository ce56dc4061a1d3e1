/* Stand-in for GPUImage's GPUImageFilterGroup (jp.co.cyberagent.android.gpuimage): a plain stand-in that keeps the filters added to it. */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    protected final List<GPUImageFilter> filters = new ArrayList<>();

    /**
     * A null is kept here; GPUImage's addFilter skips it.
     */
    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
