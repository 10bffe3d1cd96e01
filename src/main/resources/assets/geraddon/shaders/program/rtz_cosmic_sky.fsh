#version 120

uniform float Time;
uniform float Alpha;
uniform vec3 CameraLook;
uniform vec3 CameraUp;
uniform vec3 CameraRight;

varying vec3 viewPos;

void main() {
    // Back from view space to a world direction, so the stars stay put as the camera turns.
    vec3 dir = normalize(CameraRight * viewPos.x + CameraUp * viewPos.y - CameraLook * viewPos.z);
    vec3 cell = floor(dir * 96.0);
    float star = step(0.994, fract(sin(dot(cell, vec3(12.9898, 78.233, 37.719))) * 43758.5453));
    float twinkle = 0.6 + 0.4 * sin(Time * 0.15 + dot(cell, vec3(1.7, 2.3, 3.1)));
    vec3 base = mix(vec3(0.02, 0.0, 0.05), vec3(0.22, 0.06, 0.32), dir.y * 0.5 + 0.5);
    gl_FragColor = vec4(base + vec3(star * twinkle), Alpha);
}
