/*
 * An empty class with no members.
 */
package me.lanrolor.finaly.widget;

class Placeholder {
}
