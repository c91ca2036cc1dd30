#!/usr/bin/env python3
"""Stand-in for the app's content server (the real one can't be had here).

Serves, from the data files beside it:
  POST /config  form app_code, app_version -> the stored config of that app code
                (data/config.json); an unknown code -> {"response":{"status":"false"}}
  GET  /apps?type=&from=&pack=&support_version=
                -> the items of that type and pack (data/items.json) from offset `from`,
                   30 at most; with support_version, only items whose data_support_version is
                   not above it (major.minor compared as numbers)
  POST /token   form device_id, token -> stored (in memory and in <state>/tokens.json)
  GET  /files/<name> -> the file under files/, with Content-Length
Links in answers are stored as paths ("/files/..") and written as absolute URLs on the host and
port the request came to.

Usage: python3 server.py [--port 8080] [--state DIR]
"""
import argparse
import json
import os
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 30


def load(name):
    with open(os.path.join(HERE, 'data', name), encoding='utf-8') as f:
        return json.load(f)


def version_key(text):
    """'1.16' -> (1, 16); a part that is not a number counts as 0."""
    parts = (str(text).split('.') + ['0', '0'])[:2]
    return tuple(int(p) if p.isdigit() else 0 for p in parts)


def absolute(value, base):
    """Turns the stored paths inside value into URLs on base."""
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith('/'):
        return base + value
    return value


def select_items(items, query):
    kind = query.get('type', [''])[0]
    pack = query.get('pack', ['0'])[0]
    start = int(query.get('from', ['0'])[0] or 0)
    support = query.get('support_version', [''])[0]
    found = [i for i in items if i['type'] == kind and str(i['data_pack']) == pack
             and (not support or version_key(i['data_support_version']) <= version_key(support))]
    return [{k: v for k, v in i.items() if k != 'type'} for i in found[start:start + PAGE]]


class Handler(BaseHTTPRequestHandler):
    tokens = {}
    lock = threading.Lock()
    state = tempfile.gettempdir()

    def base(self):
        return 'http://' + (self.headers.get('Host') or '%s:%d' % self.server.server_address[:2])

    def form(self):
        length = int(self.headers.get('Content-Length') or 0)
        return {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}

    def answer(self, body, status=200, kind='application/json'):
        data = body if isinstance(body, bytes) else json.dumps(body).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        path = urlparse(self.path).path
        fields = self.form()
        if path == '/config':
            config = load('config.json').get(fields.get('app_code', ''))
            self.answer(absolute(config, self.base()) if config else {'response': {'status': 'false'}})
        elif path == '/token':
            device, token = fields.get('device_id', ''), fields.get('token', '')
            with self.lock:
                self.tokens[device] = token
                with open(os.path.join(self.state, 'tokens.json'), 'w', encoding='utf-8') as f:
                    json.dump(self.tokens, f)
            self.answer({'status': 'true', 'device_id': device})
        else:
            self.answer({'error': 'not found'}, 404)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/apps':
            self.answer(absolute(select_items(load('items.json'), parse_qs(url.query)), self.base()))
            return
        folder, _, name = url.path.strip('/').partition('/')
        file = os.path.join(HERE, 'files', os.path.basename(name))
        if folder == 'files' and name and os.path.isfile(file):
            with open(file, 'rb') as f:
                self.answer(f.read(), kind='application/octet-stream')
        else:
            self.answer({'error': 'not found'}, 404)

    def log_message(self, fmt, *args):
        print('server: ' + fmt % args, flush=True)


def main():
    parser = argparse.ArgumentParser(description='Content server stand-in')
    parser.add_argument('--port', type=int, default=8080)
    parser.add_argument('--state', default=tempfile.gettempdir())
    args = parser.parse_args()
    Handler.state = args.state
    server = ThreadingHTTPServer(('localhost', args.port), Handler)
    print('server: listening on http://localhost:%d/' % args.port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
