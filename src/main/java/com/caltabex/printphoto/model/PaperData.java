/*
 * Holds one paper choice: a Paper, a unit, an orientation flag and a width and height as doubles.
 * It is Serializable so it can be passed whole. The five-argument constructor and the paper and
 * unit setters throw on null, and getName reads through to the paper. The companion builds an
 * instance from a paper, unit and orientation, with the size left at zero.
 */
package com.caltabex.printphoto.model;

import com.caltabex.printphoto.utilities.UnitType;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaperData implements Serializable {
    private double height;
    private boolean isPortrait;
    private Paper paper;
    private UnitType unitType;
    private double width;
    public static final Companion Companion = new Companion(null);

    public PaperData() {
        // Mask 31 sets all five bits, so this yields a new Paper, millimetres, portrait true, and
        // zero width and height.
        this(null, null, false, 0.0d, 0.0d, 31, null);
    }

    public final double getHeight() {
        return this.height;
    }

    public final String getName() {
        return this.paper.getName();
    }

    public final Paper getPaper() {
        return this.paper;
    }

    public final UnitType getUnitType() {
        return this.unitType;
    }

    public final double getWidth() {
        return this.width;
    }

    public final boolean isPortrait() {
        return this.isPortrait;
    }

    public final void setHeight(double height) {
        this.height = height;
    }

    public final void setPaper(Paper paper) {
        Intrinsics.checkNotNullParameter(paper, "<set-?>");
        this.paper = paper;
    }

    public final void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public final void setUnitType(UnitType unitType) {
        Intrinsics.checkNotNullParameter(unitType, "<set-?>");
        this.unitType = unitType;
    }

    public final void setWidth(double width) {
        this.width = width;
    }

    public PaperData(Paper paper, UnitType unitType, boolean isPortrait, double width, double height) {
        Intrinsics.checkNotNullParameter(paper, "paper");
        Intrinsics.checkNotNullParameter(unitType, "unitType");
        this.paper = paper;
        this.unitType = unitType;
        this.isPortrait = isPortrait;
        this.width = width;
        this.height = height;
    }

    public PaperData(Paper paper, UnitType unitType, boolean isPortrait, double width, double height, int mask, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default: 1 paper, 2 unit (MM), 4 portrait
        // (true), 8 width (0), 16 height (0).
        this((mask & 1) != 0 ? new Paper() : paper, (mask & 2) != 0 ? UnitType.MM : unitType, (mask & 4) != 0 ? true : isPortrait, (mask & 8) != 0 ? 0.0d : width, (mask & 16) != 0 ? 0.0d : height);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PaperData convertPaperToPaperData(Paper paper, UnitType unitType, boolean isPortrait) {
            Intrinsics.checkNotNullParameter(paper, "paper");
            Intrinsics.checkNotNullParameter(unitType, "unitType");
            // Mask 24 is bits 8 and 16, so only width and height fall back to zero; the given
            // paper, unit and orientation are kept.
            return new PaperData(paper, unitType, isPortrait, 0.0d, 0.0d, 24, null);
        }
    }
}
