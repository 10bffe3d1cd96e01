#version 120

uniform sampler2D DiffuseSampler;
uniform float Intensity;

varying vec2 texCoord;

void main() {
    // Rows slide sideways and the colour drains towards grey as Intensity rises.
    float shift = Intensity * 0.01 * sin(texCoord.y * 120.0);
    vec3 color = texture2D(DiffuseSampler, texCoord + vec2(shift, 0.0)).rgb;
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(color, vec3(grey), Intensity * 0.5), 1.0);
}
