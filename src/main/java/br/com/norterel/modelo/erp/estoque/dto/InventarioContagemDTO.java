/*
 * Represents one count within an inventory: its id, code, inventory reference, sequence, the
 * counting user, the counted quantity, the deposit, the issue date and a situation. The full
 * constructor takes the user and the deposit as flat id and name values and builds the nested
 * ModeloDTO and DepositoR objects from them. A caller holding row-like values therefore need not
 * construct those objects itself.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class InventarioContagemDTO implements Serializable {

    private Long id;
    private String codigo;
    private String inventario;
    private Integer sequencia;
    private ModeloDTO usuario;
    private BigDecimal quantidade;
    private DepositoR deposito;

    @MozaikoData
    private Calendar emissao;
    private Integer situacao;

    /**
     * Leaves usuario and deposito null, unlike the full constructor, which always creates both.
     */
    public InventarioContagemDTO() {
        super();
    }

    /**
     * Parameter order differs from field order: the user id and name come before quantidade, and
     * the deposit id and name come last, after situacao. Swapping arguments of the same Long or
     * String type still compiles.
     */
    public InventarioContagemDTO(Long id, String codigo, String inventario, Integer sequencia, Long usuarioId, String usuarioNome, BigDecimal quantidade, Calendar emissao, Integer situacao, Long depositoId, String depositoNome) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.inventario = inventario;
        this.sequencia = sequencia;
        // A new ModeloDTO is created even when both user values are null, so getUsuario is
        // non-null right after this constructor.
        this.usuario = new ModeloDTO(usuarioId, usuarioNome);
        this.quantidade = quantidade;
        this.emissao = emissao;
        this.situacao = situacao;
        // The third DepositoR argument is always an empty string here, and as with the user, the
        // deposit object exists even when its id and name are null.
        this.deposito = new DepositoR(depositoId, depositoNome, "");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getInventario() {
        return inventario;
    }

    public void setInventario(String inventario) {
        this.inventario = inventario;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public ModeloDTO getUsuario() {
        return usuario;
    }

    public void setUsuario(ModeloDTO usuario) {
        this.usuario = usuario;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

}
