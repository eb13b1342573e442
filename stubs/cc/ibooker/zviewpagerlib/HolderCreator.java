// Stand-in for the view pager library's holder factory (cc.ibooker.zviewpagerlib, not served).
package cc.ibooker.zviewpagerlib;

public interface HolderCreator<H> {
    H createHolder();
}
