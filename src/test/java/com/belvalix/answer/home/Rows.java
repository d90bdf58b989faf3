/*
 * Hosts an adapter in a RecyclerView inside a bare Robolectric activity and reads row views back
 * by position and view id. show must run before any look-up. Look-ups use getChildAt, so a
 * position is a child index and counts only rows that are laid out, starting from the first one
 * shown.
 */
package com.belvalix.answer.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;

import java.util.List;

/** Hosts an adapter on a RecyclerView in a plain Activity; row look-ups. */
public class Rows {

    /**
     * Built with each Rows, so a test gets a fresh activity just by making a new Rows.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final RecyclerView rv = new RecyclerView(activity, null);

    public Rows show(RecyclerView.Adapter<?> adapter, int columns) {
        rv.setLayoutManager(new GridLayoutManager(activity, columns));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        return this;
    }

    /**
     * Gson needs the parameterized List<T> type to build elements of the given class rather than
     * plain maps.
     */
    public static <T> List<T> parse(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Reads the resource id Robolectric recorded when the drawable was loaded, so backgrounds and
     * images can be compared by resource id.
     */
    public static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    public View view(int position, int id) {
        return rv.getChildAt(position).findViewById(id);
    }

    public String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    public int color(int position, int id) {
        return ((TextView) view(position, id)).getCurrentTextColor();
    }

    public int bg(int position, int id) {
        return res(view(position, id).getBackground());
    }

    public int image(int position, int id) {
        return res(((ImageView) view(position, id)).getDrawable());
    }

    public int shown(int position, int id) {
        return view(position, id).getVisibility();
    }

    /**
     * performClick runs the view's click listener synchronously, before this returns.
     */
    public void tap(int position, int id) {
        view(position, id).performClick();
    }
}
