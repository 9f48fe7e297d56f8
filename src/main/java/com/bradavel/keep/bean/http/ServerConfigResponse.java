/*
 * Carries server configuration as data: a ServerConfigData holding an array of ChatCfg entries,
 * each pairing an address string with an int slot. Nothing is checked here, so an absent array
 * stays null.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class ServerConfigResponse extends BaseResponse {
    private ServerConfigData data;

    public ServerConfigData getData() {
        return data;
    }

    public void setData(ServerConfigData data) {
        this.data = data;
    }

    public class ChatCfg {
        private String addr;
        private int slot;

        public String getAddr() {
            return addr;
        }

        public int getSlot() {
            return slot;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }
    }

    public class ServerConfigData {
        /**
         * An array, not a list, so its length is fixed once set. getChatcfg returns this same
         * array, so writes through it change this object.
         */
        private ChatCfg[] chatcfg;

        public ChatCfg[] getChatcfg() {
            return chatcfg;
        }

        public void setChatcfg(ChatCfg[] chatcfg) {
            this.chatcfg = chatcfg;
        }
    }
}
