/*
 * Wraps the update list; modules stays null until set, which LangUtil.isEmpty treats like an empty
 * list.
 */
package com.solvadex.update.bean;

import java.util.List;

/**
 * The modules that have updates.
 */
public class ModuleResBean {
    private List<ModuleBean> modules;

    public List<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }
}
