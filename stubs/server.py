"""Stand-in for Zensalor TV's two servers, for tests and tries on this machine: the media server
(Emby API, 127.0.0.1:8891) and the live TV portal (127.0.0.1:8889), both served from data.json.
Written from the app's own calls. Run: python3 stubs/server.py (Ctrl-C stops it)."""
import hashlib
import hmac
import json
import os
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json")))
POSTER = open(os.path.join(HERE, "poster.png"), "rb").read()
STREAM_KEY = b"zensalor-stream-key"  # the key that the app's StreamAuth signs with
STREAM_MAX_AGE = 300  # seconds
ITEMS = DATA["items"] + [
    {"Id": f"{g['Name'].lower()}-{i}", "Name": f"{g['Name']} {i}", "Type": g["Type"], "ParentId": g["ParentId"],
     "ProductionYear": g["FirstYear"] + i % g["Years"], "Overview": f"{g['Name']} number {i}."}
    for g in DATA["generated"] for i in range(1, g["Count"] + 1)]
TOKENS = {}  # access token -> user id


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=None, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


class MediaServer(Handler):
    def do_POST(self):
        if urlparse(self.path).path != "/Users/AuthenticateByName":
            return self.reply(404, {})
        if not self.headers.get("X-Emby-Authorization", "").startswith("MediaBrowser "):
            return self.reply(400, {"error": "X-Emby-Authorization missing"})
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        user = next((u for u in DATA["users"] if u["Username"] == body.get("Username")), None)
        if user is None or user["Password"] != body.get("Pw"):
            return self.reply(401, {"error": "Invalid username or password"})
        token = secrets.token_hex(16)
        TOKENS[token] = user["Id"]
        self.reply(200, {"AccessToken": token, "User": {"Id": user["Id"], "Name": user["Name"]}})

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if self.headers.get("X-Emby-Token", query.get("api_key")) not in TOKENS:
            return self.reply(401, {"error": "Access token is missing or invalid"})
        parts = url.path.strip("/").split("/")
        if parts[-1] == "Views":
            return self.reply(200, {"Items": DATA["libraries"]})
        if parts[-1] == "Items":
            return self.reply(200, find(query))
        item = next((i for i in ITEMS if i["Id"] in parts), None)
        if item is None:
            return self.reply(404, {})
        if parts[-1] == "Primary":
            return self.reply(200, POSTER, "image/png")
        self.reply(200, item)


def find(query):
    """Filters by item types, library, years and search term, then pages by StartIndex and Limit."""
    types = query.get("IncludeItemTypes", "").split(",")
    years = query.get("Years", "").split(",")
    term = query.get("SearchTerm", "").lower()
    found = [i for i in ITEMS
             if i["Type"] in types or not query.get("IncludeItemTypes")
             if query.get("ParentId") in (None, i["ParentId"])
             if str(i["ProductionYear"]) in years or not query.get("Years")
             if term in i["Name"].lower()]
    start = int(query.get("StartIndex", 0))
    return {"Items": found[start:start + int(query.get("Limit", len(found)))], "TotalRecordCount": len(found)}


class Portal(Handler):
    def do_GET(self):
        try:
            user, stamp, signature = self.headers.get("X-Stream-Auth", "").split(":")
            expected = hmac.new(STREAM_KEY, f"{user}:{stamp}".encode(), hashlib.sha256).hexdigest()
            valid = hmac.compare_digest(signature, expected) and abs(time.time() - int(stamp)) <= STREAM_MAX_AGE
        except ValueError:
            valid = False
        if not valid:
            return self.reply(401, {"error": "bad X-Stream-Auth"})
        if self.path == "/api/channels":
            return self.reply(200, DATA["channels"])
        if self.path == "/api/categories":
            return self.reply(200, list(dict.fromkeys(c["category"] for c in DATA["channels"])))
        self.reply(404, {})


if __name__ == "__main__":
    servers = [ThreadingHTTPServer(("127.0.0.1", 8891), MediaServer), ThreadingHTTPServer(("127.0.0.1", 8889), Portal)]
    for server in servers:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("stubs: media server on 127.0.0.1:8891, live TV portal on 127.0.0.1:8889", flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass
