// Servidor jsreport 3 (npm) que faz o papel do servidor de relatórios chamado por
// ModeloImpressaoServico.getReport (POST jsreport.url = http://localhost:5488/api/report).
// A configuração fica em jsreport.config.json nesta pasta.
const jsreport = require('jsreport')()

if (process.env.JSREPORT_CLI) {
  module.exports = jsreport
} else {
  jsreport.init().catch((e) => {
    console.error(e.stack)
    process.exit(1)
  })
}
