// Stand-in for the Doodle library (cn.hzw.doodle.core): the drawing surface as the marking screens use it.
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Declares only part of Doodle's IDoodle, which also covers scale, translation and coordinate
 * conversion.
 */
public interface IDoodle {
    float getUnitSize();

    float getSize();

    void setSize(float size);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    void setShape(IDoodleShape shape);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean outside);

    boolean isDrawableOutside();

    void setDoodleMinScale(float scale);

    void setDoodleMaxScale(float scale);

    void addItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    void topItem(IDoodleItem item);

    void bottomItem(IDoodleItem item);

    void refresh();

    boolean undo();

    void save();

    List<IDoodleItem> getAllItem();

    Bitmap getBitmap();

    int getDoodleRotation();

    void setDoodleRotation(int degree);
}
