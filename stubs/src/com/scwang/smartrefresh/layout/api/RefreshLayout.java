// Stand-in for SmartRefreshLayout's RefreshLayout (not served): what its listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
