/*
 * Process-wide singleton that broadcasts navigation requests for the group and member panels as a
 * stream of Page values. Callers use the navigateTo methods, and subscribers of navigation()
 * receive each request. Because a PublishSubject is used, only subscribers present at the moment
 * of the call see it, and nothing is replayed to later ones.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.data.Group;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class GroupHelper
{
    private static volatile GroupHelper instance;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static GroupHelper getInstance() {
        if (instance == null) {
            synchronized (GroupHelper.class) {
                if (instance == null){
                    instance = new GroupHelper();
                }
            }
        }
        return instance;
    }

    private GroupHelper() {
     navigation = PublishSubject.create();
    }
    public void navigateToGroupMembers(Group group){
        navigation.onNext(Page.groupMember(group));
    }
    public void navigateToGroups(){
        navigation.onNext(Page.GROUPS);
    }
    public void navigateToAllMember(){
        navigation.onNext(Page.ALL_MEMBER);
    }
    public void navigateToAllGroupMember(){
        navigation.onNext(Page.ALL_GROUP_MEMBER);
    }

    private PublishSubject<Page> navigation;
    public Observable<Page> navigation(){
        return navigation;
    }

    /**
     * A page code plus an optional payload; param holds the Group only for PAGE_GROUP_MEMBER and
     * is null for the three shared constants.
     */
    public static class Page{
        public int page;
        public Object param;
        public static final int PAGE_GROUPS = 0;
        public static final int PAGE_ALL_MEMBER = 1;
                public static final int PAGE_GROUP_MEMBER = 2;
        public static final int PAGE_ALL_GROUP_MEMBER = 3;

        public static final Page GROUPS = new Page(PAGE_GROUPS);
        public static final Page ALL_MEMBER = new Page(PAGE_ALL_MEMBER);
        public static final Page ALL_GROUP_MEMBER = new Page(PAGE_ALL_GROUP_MEMBER);

        public static Page groupMember(Group group){
            return new Page(PAGE_GROUP_MEMBER, group);
        }

        private Page(int page){
            this(page, null);
        }
        private Page(int page, Object param){
            this.page = page;
            this.param = param;
        }

    }

}
