/*
 * Holds one feed entry with an id, two texts, a URL and a status that starts as STATUS_UNSET.
 * Equality uses only the id and the exact class, so two items with the same id but different texts
 * count as equal in list searches.
 */
package continue_.strictfp_.strictfp_.config.transient_;

public class FeedItem {

    public final static int STATUS_UNSET = -1;
    public final static int STATUS_FAILED = -99;
    public final static int STATUS_OK = 100;
    public final static int STATUS_PENDING = 101;

    public int id;
    public String title;
    public String subtitle;
    public String url;
    public int status = STATUS_UNSET;

    public FeedItem(int id, String title, String subtitle, String url) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || FeedItem.class != o.getClass()) {
            return false;
        }

        FeedItem other = (FeedItem) o;
        return id == other.id;
    }

    public FeedItem() {
    }
}
