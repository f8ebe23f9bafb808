"""Local stand-in for the YouTube Data API v3 (channels, playlistItems, search, thumbnails).

Start:  python3 stubs/youtube_api.py [port]      (default port 8093, serves on 127.0.0.1)
Data comes from youtube_data.json next to this script; every /youtube/v3/ call needs
?key=<the "key" in that file>. Thumbnails are served from /vi/<videoId>/<size>.jpg.
"""
import base64
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "youtube_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "thumbnail.png"), "rb") as f:
    THUMB = f.read()
CHANNELS = {c["id"]: c for c in DATA["channels"]}
PLAYLISTS = {p["id"]: p for p in DATA["playlists"]}
VIDEOS = {v["id"]: v for v in DATA["videos"]}
THUMB_SIZES = (("default", "default", 120, 90), ("medium", "mqdefault", 320, 180), ("high", "hqdefault", 480, 360))


def make_token(offset):
    return base64.urlsafe_b64encode(f"page:{offset}".encode()).decode().rstrip("=")


def read_token(token):
    try:
        text = base64.urlsafe_b64decode(token + "=" * (-len(token) % 4)).decode("ascii")
        if text.startswith("page:") and text[5:].isdigit():
            return int(text[5:])
    except ValueError:  # also covers binascii.Error and UnicodeDecodeError
        pass
    raise ValueError(400, "invalid page token")


def snippet(video, host):
    thumbs = {name: {"url": f"http://{host}/vi/{video['id']}/{file}.jpg", "width": w, "height": h}
              for name, file, w, h in THUMB_SIZES}
    return {"publishedAt": video["publishedAt"], "channelId": video["channelId"],
            "channelTitle": CHANNELS[video["channelId"]]["title"], "title": video["title"],
            "description": video["description"], "thumbnails": thumbs}


def page(kind, videos, q, make_item):
    """Slice a list of videos by maxResults/pageToken and wrap it in a list response."""
    try:
        size = int(q.get("maxResults", "5"))
    except ValueError:
        raise ValueError(400, "invalid maxResults") from None
    if not 0 <= size <= 50:
        raise ValueError(400, "maxResults must be between 0 and 50")
    offset = read_token(q["pageToken"]) if q.get("pageToken") else 0
    chunk = videos[offset:offset + size]
    body = {"kind": kind}
    if size and offset + size < len(videos):
        body["nextPageToken"] = make_token(offset + size)
    if offset > 0:
        body["prevPageToken"] = make_token(max(0, offset - size))
    body["pageInfo"] = {"totalResults": len(videos), "resultsPerPage": size}
    body["items"] = [make_item(offset + i, v) for i, v in enumerate(chunk)]
    return body


def channels(q, host):
    if not q.get("id"):
        raise ValueError(400, "missing parameter: id")
    items = [{"kind": "youtube#channel", "id": c["id"], "snippet": {"title": c["title"]},
              "contentDetails": {"relatedPlaylists": {"uploads": c["uploads"]}}}
             for c in (CHANNELS.get(i.strip()) for i in q["id"].split(",")) if c]
    return {"kind": "youtube#channelListResponse",
            "pageInfo": {"totalResults": len(items), "resultsPerPage": len(items)}, "items": items}


def playlist_items(q, host):
    pid = q.get("playlistId", "")
    if pid not in PLAYLISTS:
        raise ValueError(404, f"playlist not found: {pid}")
    videos = [VIDEOS[v] for v in PLAYLISTS[pid]["videoIds"]]
    return page("youtube#playlistItemListResponse", videos, q, lambda pos, v: {
        "kind": "youtube#playlistItem", "id": f"{pid}_{v['id']}",
        "snippet": {**snippet(v, host), "playlistId": pid, "position": pos,
                    "resourceId": {"kind": "youtube#video", "videoId": v["id"]}}})


def search(q, host):
    terms = q.get("q", "").lower().split()
    found = [v for v in DATA["videos"]
             if all(t in (v["title"] + " " + v["description"]).lower() for t in terms)
             and q.get("channelId", v["channelId"]) == v["channelId"]]
    found.sort(key=lambda v: v["publishedAt"], reverse=True)
    return page("youtube#searchListResponse", found, q, lambda pos, v: {
        "kind": "youtube#searchResult", "id": {"kind": "youtube#video", "videoId": v["id"]},
        "snippet": snippet(v, host)})


ROUTES = {"/youtube/v3/channels": channels, "/youtube/v3/playlistItems": playlist_items,
          "/youtube/v3/search": search}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, ctype="application/json; charset=UTF-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            if url.path.startswith("/vi/"):
                return self.send(200, THUMB, "image/png")
            if url.path.startswith("/youtube/v3/") and q.get("key") != DATA["key"]:
                raise ValueError(403, "missing or invalid API key")
            if url.path not in ROUTES:
                raise ValueError(404, f"not found: {url.path}")
            host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port
            self.send(200, ROUTES[url.path](q, host))
        except ValueError as e:  # raised as ValueError(status, message)
            code, message = e.args
            self.send(code, {"error": {"code": code, "message": message}})

    def not_found(self):
        self.send(404, {"error": {"code": 404, "message": f"{self.command} not supported"}})

    do_POST = do_PUT = do_PATCH = do_DELETE = not_found

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8093
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"YouTube API stand-in on http://127.0.0.1:{port}", flush=True)
    server.serve_forever()
