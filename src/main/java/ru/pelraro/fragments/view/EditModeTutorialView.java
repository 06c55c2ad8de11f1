/*
 * Draws rings over two avatars for the edit-mode tutorial. setAvatarsParams stores the two
 * top-left corners and the avatar size and asks for a redraw, and onDraw strokes one circle per
 * corner. AvatarsParams is Parcelable, so a caller can save and restore it across recreation.
 */
package ru.pelraro.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

/**
 * Dims the mail list and rings the two avatars that the edit-mode tutorial points at.
 */
public class EditModeTutorialView extends View {

    /**
     * Stroke-only paint, so the ring outlines the avatar without covering it.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AvatarsParams avatarsParams;

    public EditModeTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDimension(R.dimen.tutorial_ring_width));
        ringPaint.setColor(getResources().getColor(R.color.tutorial_ring, null));
    }

    public void setAvatarsParams(AvatarsParams avatarsParams) {
        this.avatarsParams = avatarsParams;
        // invalidate schedules onDraw, so a new value shows on the next frame; null draws no
        // rings.
        invalidate();
    }

    public AvatarsParams getAvatarsParams() {
        return avatarsParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (avatarsParams != null) {
            // Uses the same dimension the list rows use for avatars, halved. For a 48 px avatar
            // with its corner at (16, 100), the ring centers at (40, 124) with radius 24.
            float radius = getResources().getDimensionPixelSize(avatarsParams.size == AvatarsSize.LARGE
                    ? R.dimen.avatar_large : R.dimen.avatar_small) / 2f;
            for (Point point : new Point[]{avatarsParams.first, avatarsParams.second}) {
                canvas.drawCircle(point.x + radius, point.y + radius, radius, ringPaint);
            }
        }
    }

    public enum AvatarsSize {
        LARGE, SMALL
    }

    /**
     * The top left corners of two avatars, relative to the mail list, and their size.
     */
    public static class AvatarsParams implements Parcelable {

        private final Point first;
        private final Point second;
        private final AvatarsSize size;

        public AvatarsParams(Point first, Point second, AvatarsSize size) {
            this.first = first;
            this.second = second;
            this.size = size;
        }

        public Point getFirst() {
            return first;
        }

        public Point getSecond() {
            return second;
        }

        public AvatarsSize getSize() {
            return size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written as first, second, then the size name, and createFromParcel
            // must read them back in that order.
            dest.writeParcelable(first, flags);
            dest.writeParcelable(second, flags);
            // The enum is written by name, and valueOf throws on reading any name that isn't a
            // constant.
            dest.writeString(size.name());
        }

        public static final Creator<AvatarsParams> CREATOR = new Creator<AvatarsParams>() {
            @Override
            public AvatarsParams createFromParcel(Parcel source) {
                return new AvatarsParams(source.<Point>readParcelable(Point.class.getClassLoader()),
                        source.<Point>readParcelable(Point.class.getClassLoader()), AvatarsSize.valueOf(source.readString()));
            }

            @Override
            public AvatarsParams[] newArray(int size) {
                return new AvatarsParams[size];
            }
        };
    }
}
