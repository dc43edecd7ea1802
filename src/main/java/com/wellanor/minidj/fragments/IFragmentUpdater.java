/*
 * Lets a list adapter tell its fragment to open a folder or step back.
 */
package com.wellanor.minidj.fragments;

public interface IFragmentUpdater {
    public void update(String folder);

    public void goBack();
}
