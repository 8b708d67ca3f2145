// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class. It keeps the filters added to it.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters = new ArrayList<>();

    /**
     * Filters are kept but never applied, and there is no getFilters.
     */
    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }
}
