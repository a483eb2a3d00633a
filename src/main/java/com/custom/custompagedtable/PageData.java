/*
 * Carries one page's column headers and rows from a task's background step to its UI-thread step.
 */
package com.custom.custompagedtable;

import java.util.ArrayList;

final class PageData
{
    public String colHeaders[];
    public ArrayList rows;
}
