#!/usr/bin/env python3
"""Stand-in for the app's back-end server, which cannot be had: written from the app's own calls.

Plain HTTP on 127.0.0.1:80 and :3080, HTTPS on 127.0.0.1:443 (certificate from make-certificate.sh).
Every host name the app uses points here through stubs/hosts; routes are the last two path segments.
Wire format: POST form field "data" = Base64(UTF-8 JSON of the request), answer body = Base64(JSON);
"resultCode" "0" is success, "1" a failure with the reason in "extMessage". State lives in memory;
seed data (vehicle models, ads, latest version, APK, ad image) lives in seed/ beside this file.
SMS codes are "sent" by printing "SMS <mobile> <code>".

    python3 stubs/server/server.py --cert target/stub-tls
"""
import argparse
import base64
import itertools
import json
import mimetypes
import os
import random
import re
import ssl
import subprocess
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
SEED = os.path.join(HERE, 'seed')
LOCK = threading.Lock()
IDS = itertools.count(1)
CAR_FIELDS = ('vehicalModel', 'dimensions', 'bodyStructure', 'engineType', 'driveType',
              'vehicalFuelConsumption', 'compFuelConsumption', 'warrantyPeriod', 'gearBox')
ASSESS_FIELDS = ('requestId', 'requestNo', 'vehicleModel', 'address', 'evalAmount', 'launchTime', 'status')

users = {}        # userId -> {userId, mobile, password, userName, userType, openId, headUrl, im}
sessions = {}     # token -> userId
codes = {}        # mobile -> (code, operate)
files = {}        # stored upload name -> bytes
photos = {}       # requestId -> [{pictureUrl, sortOrder}]
assessments = []  # dicts: ASSESS_FIELDS + userId, roomId, remark, car fields, photoList
messages = {}     # userId -> [{title, content, createTime}], oldest first
cars = {}         # userId -> [VehicalInfo with carInfoId]
searches = {}     # userId -> [model names found by earlier searches], newest first
feedback = []


class Fail(Exception):
    """A refusal: its text is shown to the user."""


def seed(name):
    with open(os.path.join(SEED, name), encoding='utf-8') as f:
        return json.load(f)


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def log(text):
    print(text, flush=True)


def b64decode(text):
    return base64.b64decode(re.sub(r'\s', '', text)).decode('utf-8')


def need(req, key, reason):
    value = str(req.get(key) or '').strip()
    if not value:
        raise Fail(reason)
    return value


def user_of(req):
    uid = sessions.get(req.get('token') or '')
    if uid is None:
        raise Fail('登录已失效，请重新登录')
    return users[uid]


def new_session(user):
    token = uuid.uuid4().hex
    sessions[token] = user['userId']
    return {'userId': user['userId'], 'token': token, 'mobile': user.get('mobile') or ''}


def new_user(**fields):
    user = dict(dict(password='', userName='', mobile=''), userId=str(10000 + next(IDS)), **fields)
    users[user['userId']] = user
    add_message(user['userId'], '欢迎使用', '您的账号已开通，拍照上传即可发起车辆评估。')
    return user


def find_user(**match):
    return next((u for u in users.values() if all(u.get(k) == v for k, v in match.items())), None)


def add_message(uid, title, content):
    messages.setdefault(uid, []).append({'title': title, 'content': content, 'createTime': now()})


def page(items, req):
    """items newest first; pageNum counts from 1. An empty page is None: its answer carries no list."""
    try:
        num, size = max(int(req.get('pageNum') or 1), 1), max(int(req.get('pageSize') or 10), 1)
    except ValueError:
        raise Fail('分页参数错误')
    return items[(num - 1) * size:num * size] or None


def mobile_of(req):
    mobile = need(req, 'mobile', '请输入手机号')
    if not re.fullmatch(r'1\d{10}', mobile):
        raise Fail('请输入正确的手机号')
    return mobile


# ---- user ----

def get_mobile_vcode(req, ctx):
    mobile, operate = mobile_of(req), req.get('operate') or '1'
    user = find_user(mobile=mobile)
    if operate == '1' and user and user['password']:
        raise Fail('该手机号已注册')
    if operate == '2' and not (user and user['password']):
        raise Fail('该手机号未注册')
    code = '%06d' % random.randrange(1000000)
    codes[mobile] = (code, operate)
    log('SMS %s %s' % (mobile, code))
    return {}


def check_vcode(req, ctx):
    mobile, operate = mobile_of(req), req.get('operate') or '1'
    if codes.get(mobile) != (need(req, 'vcode', '请输入验证码'), operate):
        raise Fail('验证码错误')
    del codes[mobile]
    user = find_user(mobile=mobile)
    if operate == '1' and user is None:
        user = new_user(mobile=mobile, userType='1')
    elif user is None:
        raise Fail('该手机号未注册')
    answer = new_session(user)
    del answer['mobile']
    return answer


def save_user_info(req, ctx):
    user = user_of(req)
    user['password'] = need(req, 'password', '请输入密码')
    user['userName'] = req.get('userName') or user['userName']
    user['mobile'] = req.get('mobile') or user['mobile']
    return {}


def login(req, ctx):
    user_type = req.get('userType') or '1'
    if user_type == '1':
        user = find_user(mobile=need(req, 'userCode', '请输入手机号'))
        if user is None or not user['password']:
            raise Fail('该账号未注册')
        if user['password'] != need(req, 'password', '请输入密码'):
            raise Fail('密码错误')
    elif user_type in ('2', '3'):
        open_id = need(req, 'openId', '授权失败，请重试')
        user = find_user(userType=user_type, openId=open_id) or new_user(userType=user_type, openId=open_id)
        user['userName'] = req.get('userName') or user['userName']
        user['headUrl'] = req.get('headUrl') or user.get('headUrl')
    else:
        raise Fail('不支持的登录方式')
    return new_session(user)


def reset_password(req, ctx):
    user = user_of(req)
    # ModifyPwdActivity sends its two entries of the new password as oldPassword and password
    if req.get('oldPassword') and req['oldPassword'] != req.get('password'):
        raise Fail('两次输入的密码不一致')
    user['password'] = need(req, 'password', '请输入新密码')
    return {}


def logout(req, ctx):
    sessions.pop(req.get('token') or '', None)
    return {}


def add_car(req, ctx):
    user = user_of(req)
    car = {k: req.get(k) or '' for k in CAR_FIELDS}
    need(car, 'vehicalModel', '请选择车型')
    known = next((m for m in seed('vehicle-models.json') if m['model'] == car['vehicalModel']), {})
    car.update(model=car['vehicalModel'], brand=known.get('brand', ''), carInfoId=str(next(IDS)))
    cars.setdefault(user['userId'], []).append(car)
    return {}


def list_cars(req, ctx):
    return {'vehicalInfo': cars.get(user_of(req)['userId'], [])}


def delete_car(req, ctx):
    mine = cars.get(user_of(req)['userId'], [])
    car = next((c for c in mine if c['carInfoId'] == req.get('carInfoId')), None)
    if car is None:
        raise Fail('车辆不存在或已删除')
    mine.remove(car)
    return {}


def user_feedback(req, ctx):
    user = user_of(req)
    feedback.append({'userId': user['userId'], 'type': req.get('type'), 'time': now(),
                     'content': need(req, 'content', '请输入反馈内容')})
    return {}


# ---- service ----

def get_im_user(req, ctx):
    user = user_of(req)
    if not user.get('im'):
        user['im'] = {'imUserName': 'im' + user['userId'], 'imPassword': uuid.uuid4().hex[:12]}
    return dict(user['im'])


def query_models(req, ctx):
    uid = sessions.get(req.get('token') or '')
    models = seed('vehicle-models.json')
    if req.get('type') == '2':
        words = need(req, 'vehicalModel', '请输入需要搜索的车辆').lower().split()
        found = [m for m in models if all(w in (m['model'] + m['brand'] + m['vehicalModel']).lower() for w in words)]
        if uid:
            names = [m['model'] for m in found]
            searches[uid] = names + [n for n in searches.get(uid, []) if n not in names]
        return {'vehicalModelList': found}
    names = searches.get(uid, [])
    return {'vehicalModelList': sorted((m for m in models if m['model'] in names), key=lambda m: names.index(m['model']))}


def upload(req, ctx):
    request_id = need(req, 'requestId', '缺少评估单号')
    name = '%s-%d%s' % (request_id, next(IDS), os.path.splitext(req.get('fileName') or '')[1].lower() or '.jpg')
    files[name] = req['file']
    url = ctx['base'] + name
    taken = photos.setdefault(request_id, [])
    taken.append({'pictureUrl': url, 'sortOrder': str(len(taken) + 1)})
    return {'imageUrl': url, 'fileUrl': url, 'ossUrl': url, 'ossKey': name,
            'fileName': req.get('fileName') or name, 'fileType': req.get('fileType') or req.get('resourceType') or ''}


def originate(req, ctx):
    user = user_of(req)
    request_id = need(req, 'requestId', '缺少评估单号')
    done = next((a for a in assessments if a['requestId'] == request_id), None)
    if done:
        return {'requestNo': done['requestNo']}
    model = need(req, 'vehicleModel', '请填写品牌型号')
    if not photos.get(request_id):
        raise Fail('请先上传车辆照片')
    number = time.strftime('PG%Y%m%d') + '%04d' % (len(assessments) + 1)
    assess = {k: req.get(k) or '' for k in CAR_FIELDS[1:] + ('remark',)}
    assess.update(requestId=request_id, requestNo=number, vehicleModel=model, address=req.get('address') or '未知',
                  evalAmount='', launchTime=now(), status='0', userId=user['userId'], roomId=None,
                  photoList=photos[request_id])
    assessments.append(assess)
    add_message(user['userId'], '评估已提交', '评估单%s（%s）已提交，共%d张照片，请等待评估师评估。'
                % (number, model, len(assess['photoList'])))
    return {'requestNo': number}


def history(req, ctx):
    uid = user_of(req)['userId']
    mine = [a for a in reversed(assessments) if a['userId'] == uid]
    found = page(mine, req)
    return {'historyList': [dict({k: a[k] for k in ASSESS_FIELDS}, photoList=a['photoList']) for a in found]} if found else {}


def realtime(req, ctx):
    uid = user_of(req)['userId']
    assess = next((a for a in assessments if a['requestId'] == req.get('requestId') and a['userId'] == uid), None)
    if assess is None:
        raise Fail('评估单不存在')
    if not assess['roomId']:
        assess['roomId'] = str(20000 + next(IDS))
        assess['status'] = '1'
    return {'roomId': assess['roomId']}


def estimate_detail(req, ctx):
    user_of(req)
    assess = next((a for a in assessments if a['roomId'] and a['roomId'] == req.get('roomId')), None)
    if assess is None:
        raise Fail('评估单不存在')
    return {'requestNo': assess['requestNo'], 'vehicleModel': assess['vehicleModel']}


def msg_list(req, ctx):
    found = page(list(reversed(messages.get(user_of(req)['userId'], []))), req)
    return {'msgList': found} if found else {}


# ---- others ----

def advertisement(req, ctx):
    return {'advertisementLst': [{'advertType': a['advertType'], 'advertPath': a['advertPath'] if '://' in a['advertPath']
                                  else ctx['base'] + a['advertPath']} for a in seed('ads.json')]}


def check_version(req, ctx):
    latest = seed('version.json')
    try:
        current = int(req.get('versionCode') or 0)
    except ValueError:
        current = 0
    answer = {'versionContent': latest['versionContent'], 'downloadUrl': '', 'mandatoryUpgrade': '0'}
    if latest['versionCode'] > current:
        answer.update(downloadUrl=ctx['base'] + latest['apk'],
                      mandatoryUpgrade='2' if current < latest.get('minVersionCode', 0) else '1')
    return answer


ROUTES = {
    ('user', 'getMobileVcode'): get_mobile_vcode, ('user', 'checkVcode'): check_vcode,
    ('user', 'saveUserInfo'): save_user_info, ('user', 'login'): login, ('user', 'resetPassword'): reset_password,
    ('user', 'logout'): logout, ('user', 'addCarInfo'): add_car, ('user', 'listUserCar'): list_cars,
    ('user', 'delCarInfo'): delete_car, ('user', 'userFeedback'): user_feedback,
    ('service', 'getImUser'): get_im_user, ('service', 'queryVehicalModel'): query_models,
    ('service', 'uploadResources'): upload, ('service', 'originateEstimate'): originate,
    ('service', 'getEstimateHistory'): history, ('service', 'realtimeConnection'): realtime,
    ('service', 'getEstimateDetail'): estimate_detail, ('msg', 'getMsgList'): msg_list,
    ('demo', 'advertisement'): advertisement, ('version', 'checkVersion'): check_version,
}


def parse_multipart(body, content_type):
    """Both upload threads: parts "data" (Base64 JSON) and "fileData"; or one part whose name is the
    file info JSON and whose filename is the item JSON (the HttpURLConnection thread)."""
    boundary = re.search(r'boundary="?([^";]+)', content_type).group(1).encode('latin-1')
    req = {}
    for part in body.split(b'--' + boundary)[1:]:
        head, _, content = part.partition(b'\r\n\r\n')
        disposition = re.search(r'(?im)^content-disposition:.*?\bname="(.*?)"(?:;\s*filename="(.*)")?\s*$',
                                head.decode('utf-8', 'replace'))
        if not disposition:
            continue
        name, filename = disposition.groups()
        content = content[:-2] if content.endswith(b'\r\n') else content
        if name == 'data':
            req.update(json.loads(b64decode(content.decode('latin-1'))))
        elif name == 'fileData':
            req['file'] = content
            req.setdefault('fileName', filename)
        elif name.startswith('{'):
            req.update(json.loads(name))
            req.update(json.loads(filename or '{}'))
            req['file'] = content
    if 'file' not in req:
        raise Fail('没有收到文件')
    return req


class Handler(BaseHTTPRequestHandler):
    server_version = 'StubBackend/1.0'
    protocol_version = 'HTTP/1.1'  # answers "Expect: 100-continue", which HttpClient 4.0 sends

    def log_message(self, fmt, *args):
        log('%s %s' % (self.server.server_address[1], fmt % args))

    def body(self):
        if 'chunked' in (self.headers.get('Transfer-Encoding') or '').lower():
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline().strip():
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def reply(self, status, data, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        name = os.path.basename(urlsplit(self.path).path)
        with LOCK:
            data = files.get(name)
        path = os.path.join(SEED, name)
        if data is None and name and os.path.isfile(path):
            with open(path, 'rb') as f:
                data = f.read()
        if data is None:
            return self.reply(404, b'not found', 'text/plain')
        self.reply(200, data, mimetypes.guess_type(name)[0] or 'application/octet-stream')

    def do_POST(self):
        route = tuple(urlsplit(self.path).path.strip('/').split('/')[-2:])
        host = (self.headers.get('Host') or 'app.example').split(':')
        port = '' if len(host) == 1 or host[1] in ('80', '443') else ':' + host[1]
        ctx = {'base': 'http://%s%s/files/' % (host[0], port)}
        status = 200
        try:
            content_type = self.headers.get('Content-Type') or ''
            body = self.body()
            if content_type.startswith('multipart/'):
                req = parse_multipart(body, content_type)
            else:
                data = parse_qs(body.decode('utf-8')).get('data', [''])[0]
                req = json.loads(b64decode(data)) if data else {}
            if route not in ROUTES:
                status = 404
                raise Fail('接口不存在: ' + '/'.join(route))
            with LOCK:
                answer = dict(ROUTES[route](req, ctx), resultCode='0')
        except Fail as e:
            answer = {'resultCode': '1', 'extMessage': str(e)}
        except Exception as e:  # a request it cannot read
            answer = {'resultCode': '1', 'extMessage': '请求数据格式错误'}
            log('  bad request: %r' % e)
        if answer['resultCode'] != '0':
            log('  %s: %s' % ('/'.join(route), answer['extMessage']))
        self.reply(status, base64.b64encode(json.dumps(answer, ensure_ascii=False).encode('utf-8')),
                   'text/plain; charset=UTF-8')


def main():
    parser = argparse.ArgumentParser(description='back-end stand-in')
    parser.add_argument('--cert', default='target/stub-tls',
                        help='folder with cert.pem and key.pem (made by make-certificate.sh when missing)')
    args = parser.parse_args()
    cert, key = (os.path.join(args.cert, n) for n in ('cert.pem', 'key.pem'))
    if not (os.path.isfile(cert) and os.path.isfile(key)):
        subprocess.run(['bash', os.path.join(HERE, 'make-certificate.sh'), args.cert], check=True)
    servers = [ThreadingHTTPServer(('127.0.0.1', port), Handler) for port in (80, 3080, 443)]
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(cert, key)
    servers[2].socket = tls.wrap_socket(servers[2].socket, server_side=True, do_handshake_on_connect=False)
    for server in servers:
        server.daemon_threads = True
        threading.Thread(target=server.serve_forever, daemon=True).start()
    log('back-end stand-in on 127.0.0.1 ports 80, 3080 (http) and 443 (https)')
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    sys.exit(main())
