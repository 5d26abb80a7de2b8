/*
 * Stores one search history entry: keyword, display text, an int type that starts at -1, and a
 * long time that is used for sorting.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class SearchHistoryItems implements Serializable,Comparable<SearchHistoryItems> {

	private String Keyword;

	private String Display;

	private int Type = -1;

	private long time;

    public SearchHistoryItems() {
    }

    /**
     * Leaves Keyword null and Type at -1.
     */
    public SearchHistoryItems(String display, long time) {
        this.Display = display;
        this.time = time;
    }

    public String getKeyword() { return Keyword;
	}

	public void setKeyword(String Keyword) {
		this.Keyword = Keyword;
	}

	public String getDisplay() { return Display;
	}

	public void setDisplay(String Display) {
		this.Display = Display;
	}

	public int getType() { return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // newest first
    @Override
    public int compareTo(SearchHistoryItems o) {
        // The arguments are swapped: for this.time 100 and o.time 200, Long.compare(200, 100)
        // returns 1, so this entry sorts after the later one. Long.compare also avoids the
        // overflow a subtraction could hit.
        return Long.compare(o.getTime(), this.getTime());
    }
}
