/*
 * Stand-in for the engine's own libraries (liblua, libopenal, libutil), which are not to be had
 * here. GameActivity.loadCLib loads them before the engine; the engine stand-in needs nothing
 * from them, so they hold nothing.
 */
typedef int empty_library;
