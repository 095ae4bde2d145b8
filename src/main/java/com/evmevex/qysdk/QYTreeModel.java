/*
 * Node of an organisation tree, the element type of QYResGetOrganModel's list. Each node has a
 * name, an integer parent, a node type, and device details such as dev_id, serial, dev_type,
 * online and abilities. children holds nested nodes of the same type, so a whole subtree hangs
 * from one instance. That list stays null, not empty, until setChildren runs, so a walk must check
 * children for null before iterating and then recurse into each child.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

public class QYTreeModel {

    private String name;
    /**
     * An int rather than a QYTreeModel reference, so it gives no direct link to the parent object.
     * Nothing here ties it to the node whose children list holds this one.
     */
    private int parent;
    private int node_type;
    private String comment;
    private long dev_id;
    private String serial;
    private String dev_type;
    private int index;
    private int online;
    private int abilities;

    private ArrayList<QYTreeModel> children;

    public int getAbilities() {
        return abilities;
    }

    public void setAbilities(int abilities) {
        this.abilities = abilities;
    }

    /**
     * Returns the list itself, so adding to it grows this node's subtree in place.
     */
    public ArrayList<QYTreeModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<QYTreeModel> children) {
        this.children = children;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDev_id() {
        return dev_id;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
