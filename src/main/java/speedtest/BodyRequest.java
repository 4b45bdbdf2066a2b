/*
 * Keeps the header and footer text next to the inherited URL; both are final and the getters
 * return them as given, null included.
 */
package speedtest;

/**
 * An upload request whose body is wrapped in a header and a footer, such as a multipart form.
 */
public class BodyRequest extends TestRequest {
    public final String header;
    public final String footer;

    public BodyRequest(String url, String header, String footer) {
        super(url);
        this.header = header;
        this.footer = footer;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }
}
