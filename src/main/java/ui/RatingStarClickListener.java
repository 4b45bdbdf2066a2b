/*
 * Handles a tap on one of the message screen's rating stars. It stores the star's number as the
 * activity's rating and redraws every star, so the first starNumber stars are filled and the rest
 * are empty.
 */
package ui;

import android.view.View;

import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.activities.MessageMonsterActivity;

/**
 * A tap on a rating star: the rating becomes that star's number and the stars up to it fill.
 */
public class RatingStarClickListener implements View.OnClickListener {
    public final MessageMonsterActivity activity;
    public final int starNumber;

    public RatingStarClickListener(MessageMonsterActivity activity, int starNumber) {
        this.activity = activity;
        this.starNumber = starNumber;
    }

    @Override
    public void onClick(View v) {
        activity.ratingValue = starNumber;
        for (int i = 0; i < activity.ratingStars.length; i++) {
            // Star numbers start at 1 and indices at 0. With starNumber 3, indices 0 to 2 fill and
            // index 3 onward empties.
            activity.ratingStars[i].setImageResource(i < starNumber ? R.drawable.star_fill : R.drawable.star_empty);
        }
    }
}
