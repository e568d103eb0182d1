// Stand-in for barteksc's PDFView (com.github.barteksc.pdfviewer): a plain view that renders nothing (the PDF
// renderer is native code); load() takes the file, counts its pages and reports it loaded to the onLoad listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File source;
        private OnLoadCompleteListener onLoad;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public void load() {
            file = source;
            int pages = 0;
            try {
                Matcher m = Pattern.compile("/Type\\s*/Page[^s]")
                        .matcher(new String(Files.readAllBytes(source.toPath()), StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    pages++;
                }
            } catch (Exception e) {
                Log.w("PDFView", "cannot read " + source, e);
            }
            invalidate();
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
        }
    }
}
