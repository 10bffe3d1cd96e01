#version 120

// Test data: with no main this compiles, but no program can be linked from it.
uniform float Time;
