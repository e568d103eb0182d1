// Stand-in for barteksc's OnLoadCompleteListener (com.github.barteksc.pdfviewer.listener): told when a PDF is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
