package com.zalviren.phaser;

/** The state a phase of a run moves to; {@code PhaseTransitionInfo} keeps one. */
public enum PhaseStatus {
}
