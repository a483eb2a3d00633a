// Stand-in for the Doodle library (cn.hzw.doodle.core): a pen kind.
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
