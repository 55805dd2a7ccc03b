package com.jalvitra.shimi.comn.basic;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a list: its items, whether the server has more, and whether the page starts the list
 * again (pull, read as isPull) or follows the items already shown.
 */
public class RootListData<T> {
    public boolean pull;
    private List<T> list = new ArrayList<>();
    private boolean hasMore;

    public boolean isPull() {
        return pull;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
