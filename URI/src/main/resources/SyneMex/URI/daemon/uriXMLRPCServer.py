#!/usr/bin/env python3
# iSee Ui daemon: the XML-RPC server through which the iSee Ui thread ("iSeeUi") and the robot program's
# thread ("iSeeUiScript") exchange variable values, and program nodes send functions to the iSee Ui.
import os
import threading
import time
from xmlrpc.server import SimpleXMLRPCServer

HOST = "127.0.0.1"
PORT = 38900
UI_ID = "iSeeUi"
SCRIPT_ID = "iSeeUiScript"
LOG_MAX_BYTES = 1024 * 1024


def plugin_folder():
    programs = "/programs" if os.path.isdir("/programs") else "/home/ur/ursim-current/programs"
    folder = os.path.join(programs, ".iSee Ui")
    os.makedirs(folder, exist_ok=True)
    return folder


LOG_FILE = os.path.join(plugin_folder(), "iSeeUiDaemonLog.txt")
LOG_BACKUP = os.path.join(plugin_folder(), "iSeeUiDaemonLog_backup.txt")


def log(text):
    if os.path.exists(LOG_FILE) and os.path.getsize(LOG_FILE) > LOG_MAX_BYTES:
        os.replace(LOG_FILE, LOG_BACKUP)
    with open(LOG_FILE, "a") as f:
        f.write(time.strftime("%Y-%m-%d %H:%M:%S") + " " + text + "\n")


def other(client_id):
    return SCRIPT_ID if client_id == UI_ID else UI_ID


class URIServer:
    def __init__(self):
        self.lock = threading.Lock()
        self.variables = {}
        self.initialised = False
        self.running = False
        self.stopping = False
        self.connections = set()
        self.priority = UI_ID
        # names whose new value a client has not taken yet, in order of change
        self.new_values = {UI_ID: [], SCRIPT_ID: []}
        # function expressions from program nodes the iSee Ui has not taken yet
        self.functions = []

    def open_connection(self, is_script):
        client_id = SCRIPT_ID if is_script else UI_ID
        with self.lock:
            self.connections.add(client_id)
        log("connection opened: " + client_id)
        return client_id

    def close_connection(self, client_id):
        with self.lock:
            self.connections.discard(client_id)
        log("connection closed: " + client_id)
        return True

    def set_priority_on_variable_write(self, client_id):
        self.priority = client_id
        log("priority on variable write: " + client_id)
        return True

    def set_server_running(self):
        with self.lock:
            self.running = True
            self.stopping = False
        log("server running")
        return True

    def get_server_running(self):
        with self.lock:
            if self.stopping and not self.connections:
                self.running = False
            return self.running

    def set_server_stopping(self):
        self.stopping = True
        log("server stopping")
        return True

    def get_server_stopping(self):
        return self.stopping

    def add_to_dict(self, name, value):
        # the robot program registers its variable with its current value, which the iSee Ui takes too
        with self.lock:
            self.variables[name] = value
            if name not in self.new_values[UI_ID]:
                self.new_values[UI_ID].append(name)
        return True

    def set_initialised(self, flag):
        self.initialised = bool(flag)
        log("initialised: %s, %d variables" % (self.initialised, len(self.variables)))
        return True

    def get_initialised(self):
        return self.initialised

    def get_num_variables(self):
        return len(self.variables)

    def set_variable_value(self, name, value, client_id):
        with self.lock:
            own = self.new_values[client_id]
            if name in own:
                # the other client changed it too and this client has not taken that change yet
                if self.priority != client_id:
                    log("%s = %r from %s refused: priority is %s" % (name, value, client_id, self.priority))
                    return False
                own.remove(name)
            self.variables[name] = value
            pending = self.new_values[other(client_id)]
            if name not in pending:
                pending.append(name)
        return True

    def get_variable_value(self, name):
        return self.variables.get(name)

    def is_new_value(self, client_id):
        return len(self.new_values[client_id]) > 0

    def get_new_variable_name(self, client_id):
        pending = self.new_values[client_id]
        return pending[0] if pending else "!Bug! no new value for " + client_id

    def set_new_variable_received(self, name, value, client_id):
        with self.lock:
            pending = self.new_values[client_id]
            if name not in pending or self.variables.get(name) != value:
                return False
            pending.remove(name)
        return True

    def set_new_function(self, expression, client_id):
        with self.lock:
            self.functions.append(expression)
        log("new function from %s: %s" % (client_id, expression))
        return True

    def is_new_function(self, client_id):
        return client_id == UI_ID and len(self.functions) > 0

    def get_new_function_expression(self, client_id):
        return self.functions[0] if client_id == UI_ID and self.functions else ""

    def set_new_function_received(self, expression, client_id):
        with self.lock:
            if client_id != UI_ID or not self.functions or self.functions[0] != expression:
                return False
            self.functions.pop(0)
        return True


def main():
    server = SimpleXMLRPCServer((HOST, PORT), allow_none=True, logRequests=False)
    server.register_instance(URIServer())
    log("iSee Ui daemon listening on %s:%d" % (HOST, PORT))
    server.serve_forever()


if __name__ == "__main__":
    main()
