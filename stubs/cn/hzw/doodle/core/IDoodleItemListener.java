// Stand-in for the Doodle library (cn.hzw.doodle.core): told when an item changes; property 1 is the scale.
package cn.hzw.doodle.core;

public interface IDoodleItemListener {
    void onPropertyChanged(int property);
}
