// Stand-in for the Doodle library (cn.hzw.doodle.core): an item that can be tapped, moved and scaled.
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    float getScale();

    void setScale(float scale);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);

    boolean contains(float x, float y);

    void moveBy(float dx, float dy);

    void setSelected(boolean selected);
}
