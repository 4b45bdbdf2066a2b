/*
 * Shares a presenter's result as a picture plus text. The constructor inflates the card, fills in
 * its title, relative time, download, upload and ping, colors each value with the presenter's
 * color, and attaches the card to the container. share() has to run after layout has given the
 * card a size, because it draws the card's current width and height into a bitmap and only then
 * detaches it. The picture is stored through the media store; if that fails, the chooser gets only
 * the text.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.network.info.TimeFormatter;
import app.result.SpeedTestPresenter;
import app.result.SpeedTestResult;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * Shares a result as a picture: a result card is laid out in the given container, drawn into an
 * image once laid out ({@link #share}), and handed to the share chooser with a text summary.
 */
public class ShareImageDialog {
    public final Context context;
    public final ViewGroup container;
    public final SpeedTestPresenter presenter;
    public final View contentView;

    public ShareImageDialog(Context context, ViewGroup container, SpeedTestPresenter presenter) {
        this.context = context;
        this.container = container;
        this.presenter = presenter;
        // attachToRoot is false so the container's layout parameters apply, while addView at the
        // end does the attaching.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.share_result, container, false);
        SpeedTestResult result = presenter.result;
        ((TextView) contentView.findViewById(R.id.shareTitle)).setText(R.string.speed_test_results);
        ((TextView) contentView.findViewById(R.id.shareTime)).setText(TimeFormatter.formatRelative(result.timeMillis));
        setValue(R.id.shareDownload, mbps(result.downloadSpeedTrimmed), presenter.downloadColor);
        setValue(R.id.shareUpload, mbps(result.uploadSpeedTrimmed), presenter.uploadColor);
        // The ping is the whole number minMedianLatency; for example, 23 gives "23 ms".
        setValue(R.id.sharePing, String.format(Locale.getDefault(), "%d ms", result.minMedianLatency), presenter.latencyColor);
        container.addView(contentView);
    }

    private static String mbps(long kbps) {
        // Divides kilobits by 1000 and keeps one decimal in the default locale; for example, 12345
        // gives "12.3 Mbps", or "12,3 Mbps" where a comma is the decimal separator.
        return String.format(Locale.getDefault(), "%.1f Mbps", kbps / 1000f);
    }

    private void setValue(int id, String text, int color) {
        TextView view = contentView.findViewById(id);
        view.setText(text);
        view.setTextColor(color);
    }

    /** The summary text sent with the picture. */
    public String summary() {
        SpeedTestResult result = presenter.result;
        return context.getString(R.string.share_text, mbps(result.downloadSpeedTrimmed),
                mbps(result.uploadSpeedTrimmed), result.minMedianLatency);
    }

    /** Draws the card into a picture, takes the card away and opens the share chooser. */
    public void share() {
        // createBitmap rejects sizes of zero, so a card that has not been measured yields a 1×1
        // picture instead of an exception.
        int width = Math.max(1, contentView.getWidth());
        int height = Math.max(1, contentView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        // Removal comes only after drawing, so the drawn pixels come from the laid-out card.
        container.removeView(contentView);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, summary());
        // insertImage returns the stored image's content URI as a string, or null when storing
        // fails.
        String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                context.getString(R.string.speed_test_results), summary());
        if (stored != null) {
            // insertImage stores the picture as a JPEG.
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
            // The read grant lets the app that receives the intent open the stored URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_result));
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from such a context requires this flag.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
