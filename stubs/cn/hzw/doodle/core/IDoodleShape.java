// Stand-in for the Doodle library (cn.hzw.doodle.core): a stroke shape.
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
