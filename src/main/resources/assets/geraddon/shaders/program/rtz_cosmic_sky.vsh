#version 120

varying vec3 viewPos;

void main() {
    viewPos = gl_Vertex.xyz;
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
}
