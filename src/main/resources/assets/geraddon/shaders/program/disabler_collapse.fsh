#version 120

uniform sampler2D DiffuseSampler;
uniform vec2 Center;
uniform float Visibility;

varying vec2 texCoord;

void main() {
    // The picture is pulled in towards Center, most strongly close to it.
    vec2 offset = texCoord - Center;
    float pull = 0.3 * Visibility * exp(-4.0 * length(offset));
    gl_FragColor = vec4(texture2D(DiffuseSampler, Center + offset * (1.0 - pull)).rgb, 1.0);
}
